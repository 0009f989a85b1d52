// Stand-in for the Niagara host: a network or a folder of devices.
package javax.baja.driver;

public interface BIDeviceFolder
{
  BDeviceNetwork getNetwork();
}
