// Stand-in for the Niagara host: a network on a serial port; the port name is host:port of the line here.
package com.tridium.basicdriver.serial;

import javax.baja.sys.Property;

import com.tridium.basicdriver.BBasicNetwork;

public abstract class BSerialNetwork
  extends BBasicNetwork
{
  public static final Property portName = newProperty(0, "", null);

  public String getPortName() { return getString(portName); }

  public void setPortName(String v) { setString(portName, v, null); }
}
