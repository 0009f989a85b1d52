// Stand-in for the Niagara host: the channels of a Fox connection.
package com.tridium.fox.sys;

import javax.baja.sys.BComponent;

import com.tridium.fox.sys.file.BFileChannel;

public final class BFoxChannelRegistry
  extends BComponent
{
  public BFileChannel getFileChannel() { return files; }

  private final BFileChannel files = new BFileChannel();
}
