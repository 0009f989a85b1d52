/*
 * Lists five peer kinds, numbered 0 to 4, as a frozen enum, each backed by one singleton instance.
 * Lookups by ordinal or tag go through the range the instances share. The default is
 * irresponsiblePeer at 0, not unknown at 4, so code that starts from DEFAULT gets ordinal 0.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupPeerTypeEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int IRRESPONSIBLE_PEER = 0;
  public static final int FULL_ADMIN_ROUND_ROBIN = 1;
  public static final int FULL_ADMIN_PRIORITIZED = 2;
  public static final int SLAVE = 3;
  /**
   * The highest ordinal. A new kind added after it leaves the existing ordinals unchanged.
   */
  public static final int UNKNOWN = 4;
  
  public static final BPupPeerTypeEnum irresponsiblePeer = new BPupPeerTypeEnum(IRRESPONSIBLE_PEER);
  public static final BPupPeerTypeEnum fullAdminRoundRobin = new BPupPeerTypeEnum(FULL_ADMIN_ROUND_ROBIN);
  public static final BPupPeerTypeEnum fullAdminPrioritized = new BPupPeerTypeEnum(FULL_ADMIN_PRIORITIZED);
  public static final BPupPeerTypeEnum slave = new BPupPeerTypeEnum(SLAVE);
  public static final BPupPeerTypeEnum unknown = new BPupPeerTypeEnum(UNKNOWN);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupPeerTypeEnum.class);

  public static final BPupPeerTypeEnum DEFAULT = irresponsiblePeer;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupPeerTypeEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupPeerTypeEnum make(int ordinal)
  {
    // Looks up through irresponsiblePeer's range; for example, make(3) gives slave.
    return (BPupPeerTypeEnum)irresponsiblePeer.getRange().get(ordinal, false);
  }

  public static final BPupPeerTypeEnum make(String name)
  {
    // Resolves by tag through the same shared range.
    return (BPupPeerTypeEnum)irresponsiblePeer.getRange().get(name);
  }

}
