package com.tridium.aapup.job;

import com.tridium.aapup.enums.BPupPeerTypeEnum;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPupDiscoveryDevice extends BStruct
{	

	////////////////////////////////////////////////////////////////
	// Property "unitNumber"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>unitNumber</code> property.	
	 */
	public static final Property unitNumber = newProperty(0, -1, null);
	
	/**
	 * Get the <code>unitNumber</code> property.	
	 */
	public int getUnitNumber() { return getInt(unitNumber); }
	
	/**
	 * Set the <code>unitNumber</code> property.	
	 */
	public void setUnitNumber(int v) { setInt(unitNumber, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "manufacturer"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>manufacturer</code> property.	
	 */
	public static final Property manufacturer = newProperty(0, -1, null);
	
	/**
	 * Get the <code>manufacturer</code> property.	
	 */
	public int getManufacturer() { return getInt(manufacturer); }
	
	/**
	 * Set the <code>manufacturer</code> property.	
	 */
	public void setManufacturer(int v) { setInt(manufacturer, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "controllerType"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>controllerType</code> property.	
	 */
	public static final Property controllerType = newProperty(0, 0, null);
	
	/**
	 * Get the <code>controllerType</code> property.	
	 */
	public int getControllerType() { return getInt(controllerType); }
	
	/**
	 * Set the <code>controllerType</code> property.	
	 */
	public void setControllerType(int v) { setInt(controllerType, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "controllerDescription"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>controllerDescription</code> property.	
	 */
	public static final Property controllerDescription = newProperty(0, "", null);
	
	/**
	 * Get the <code>controllerDescription</code> property.	
	 */
	public String getControllerDescription() { return getString(controllerDescription); }
	
	/**
	 * Set the <code>controllerDescription</code> property.	
	 */
	public void setControllerDescription(String v) { setString(controllerDescription, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "peerType"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>peerType</code> property.	
	 */
	public static final Property peerType = newProperty(0, BPupPeerTypeEnum.unknown, null);
	
	/**
	 * Get the <code>peerType</code> property.	
	 */
	public BPupPeerTypeEnum getPeerType() { return (BPupPeerTypeEnum)get(peerType); }
	
	/**
	 * Set the <code>peerType</code> property.	
	 */
	public void setPeerType(BPupPeerTypeEnum v) { set(peerType, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "version"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>version</code> property.	
	 */
	public static final Property version = newProperty(0, false, BFacets.makeBoolean("version 8 support", "version 8 not supported"));
	
	/**
	 * Get the <code>version</code> property.	
	 */
	public boolean getVersion() { return getBoolean(version); }
	
	/**
	 * Set the <code>version</code> property.	
	 */
	public void setVersion(boolean v) { setBoolean(version, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////	
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BPupDiscoveryDevice.class);
	
	public BPupDiscoveryDevice() {}
	
	public BPupDiscoveryDevice(int unitNumber, int manufacturer, int controllerType, String controllerDescription, BPupPeerTypeEnum peerType, boolean version)
	{
		setUnitNumber(unitNumber);
		setManufacturer(manufacturer);
		setControllerType(controllerType);
		setControllerDescription(controllerDescription);
		setPeerType(peerType);
		setVersion(version);		
	}
}
