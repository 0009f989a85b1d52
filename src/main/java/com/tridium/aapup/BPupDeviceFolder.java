package com.tridium.aapup;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class implements a device folder in the component tree
 * for AAPUP devices.
 */
public class BPupDeviceFolder extends BDeviceFolder
{


    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPupDeviceFolder.class);

}
