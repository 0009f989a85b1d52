// Stand-in for the Niagara host: a device's points extension or a folder in it.
package javax.baja.driver.point;

public interface BIPointFolder
{
  BPointDeviceExt getDeviceExt();
}
