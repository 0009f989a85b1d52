package com.tridium.aapup.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One attribute learned by BPupDiscoverPointsJob. The first attribute of a channel is placed in
 * the learnedPoints folder, and the attributes after it become its children.
 */
public class BPupDiscoveryPoint
	extends BComponent
{
	
	////////////////////////////////////////////////////////////////
	// Property "channel"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>channel</code> property.	
	 */
	public static final Property channel = newProperty(0, -1, BFacets.makeInt(null, 0, 0xFFFF, 16));
	
	/**
	 * Get the <code>channel</code> property.	
	 */
	public int getChannel() { return getInt(channel); }
	
	/**
	 * Set the <code>channel</code> property.	
	 */
	public void setChannel(int v) { setInt(channel, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "channelDescription"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>channelDescription</code> property.	
	 */
	public static final Property channelDescription = newProperty(0, "generic channel", null);
	
	/**
	 * Get the <code>channelDescription</code> property.	
	 */
	public String getChannelDescription() { return getString(channelDescription); }
	
	/**
	 * Set the <code>channelDescription</code> property.	
	 */
	public void setChannelDescription(String v) { setString(channelDescription, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "attribute"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>attribute</code> property.	
	 */
	public static final Property attribute = newProperty(0, "", null);
	
	/**
	 * Get the <code>attribute</code> property.	
	 */
	public String getAttribute() { return getString(attribute); }
	
	/**
	 * Set the <code>attribute</code> property.	
	 */
	public void setAttribute(String v) { setString(attribute, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "attributeType"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>attributeType</code> property.	
	 */
	public static final Property attributeType = newProperty(0, 0xFE, BFacets.makeInt(null, 0x00, 0xFF, 16));
	
	/**
	 * Get the <code>attributeType</code> property.	
	 */
	public int getAttributeType() { return getInt(attributeType); }
	
	/**
	 * Set the <code>attributeType</code> property.	
	 */
	public void setAttributeType(int v) { setInt(attributeType, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "attributeValue"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>attributeValue</code> property.	
	 */
	public static final Property attributeValue = newProperty(0, "", null);
	
	/**
	 * Get the <code>attributeValue</code> property.	
	 */
	public String getAttributeValue() { return getString(attributeValue); }
	
	/**
	 * Set the <code>attributeValue</code> property.	
	 */
	public void setAttributeValue(String v) { setString(attributeValue, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "prefix"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>prefix</code> property.	
	 */
	public static final Property prefix = newProperty(0, "", null);
	
	/**
	 * Get the <code>prefix</code> property.	
	 */
	public String getPrefix() { return getString(prefix); }
	
	/**
	 * Set the <code>prefix</code> property.	
	 */
	public void setPrefix(String v) { setString(prefix, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////	
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BPupDiscoveryPoint.class);
	
	
	/**
	 * A public no-argument constructor lets the framework create the type, e.g. when decoding a
	 * saved learnedPoints folder.
	 */
	public BPupDiscoveryPoint () {}
		
	/**
	 * attributeValue holds text: the string form of a numeric reading, or the raw text of a text
	 * reply.
	 */
	public BPupDiscoveryPoint ( int channel, String channelDescription, 
		String attribute, int attributeType, String attributeValue, String prefix )
	{
		setChannel( channel );
		setChannelDescription( channelDescription );
		setAttribute( attribute );
		setAttributeType( attributeType );
		setAttributeValue( attributeValue );
		setPrefix( prefix );			
	}


}
