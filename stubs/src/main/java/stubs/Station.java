// Stand-in for the Niagara station that loads the module: the start. It builds a station whose Drivers
// folder holds a PupNetwork on the given line (host:port), takes the licence step, starts the station
// and prints the network's status.
package stubs;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import com.tridium.basicdriver.serial.BSerialNetwork;

public final class Station
{
  public static void main(String[] args) throws Exception
  {
    if (args.length != 1)
    {
      System.err.println("usage: Station host:port");
      System.exit(2);
    }
    BComponent station = build(args[0]);
    start(station);
    BDeviceNetwork net = network(station);
    System.out.println("PupNetwork status " + net.getStatus() + ", fault cause \"" + net.getFaultCause() + '"');
  }

  /** A station with Drivers/PupNetwork, its port name set to the line. */
  public static BComponent build(String line)
  {
    BComponent station = new BComponent();
    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    BSerialNetwork net = (BSerialNetwork)Sys.getType("aapup:PupNetwork").getInstance();
    net.setPortName(line);
    drivers.add("PupNetwork", net);
    return station;
  }

  /** Asks every device network for its licence feature, then starts the station. */
  public static void start(BComponent station)
  {
    for (Object o : ((BFolder)station.getChildren(BFolder.class)[0]).getChildren(BDeviceNetwork.class))
    {
      try { ((BDeviceNetwork)o).getLicenseFeature(); }
      catch (FeatureNotLicensedException e) { ((BDeviceNetwork)o).configFatal("unlicensed"); }
    }
    station.start();
  }

  public static BDeviceNetwork network(BComponent station)
  {
    return (BDeviceNetwork)((BFolder)station.getChildren(BFolder.class)[0]).getChildren(BDeviceNetwork.class)[0];
  }
}
