package com.tridium.aapup.job;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.PupException;
import com.tridium.aapup.datatypes.BPupPointDiscoveryConfig;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupReadAttributeMessage;
import com.tridium.aapup.messages.PupReadChannelsMessage;
import com.tridium.aapup.messages.PupReadChannelsResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.baja.file.BIFile;
import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.TextUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * Discovers the points of one PUP device and stores each learned attribute as a BPupDiscoveryPoint
 * under the learnedPoints folder. Only an instance built with the two-argument constructor can
 * run; otherwise run fails at once.
 */
public class BPupDiscoverPointsJob extends BSimpleJob implements AaPupConst
{
	
	
	/**
	 * Leaves device and config null, so run throws IllegalStateException, which the catch in run
	 * turns into a failed job.
	 */
	public BPupDiscoverPointsJob() {}
	public BPupDiscoverPointsJob(BPupDevice device, BPupPointDiscoveryConfig config)
	{
		this.device = device;
		this.config = config;		
	}
	
	////////////////////////////////////////////////////////////////
	// Property "learnedPoints"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>learnedPoints</code> property.
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#getLearnedPoints
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#setLearnedPoints
	 */
	public static final Property learnedPoints = newProperty(0, new BFolder(), null);
	
	/**
	 * Get the <code>learnedPoints</code> property.
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#learnedPoints
	 */
	public BFolder getLearnedPoints() { return (BFolder)get(learnedPoints); }
	
	/**
	 * Set the <code>learnedPoints</code> property.
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#learnedPoints
	 */
	public void setLearnedPoints(BFolder v) { set(learnedPoints, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Topic "channelLearned"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>channelLearned</code> topic.
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#fireChannelLearned
	 */
	public static final Topic channelLearned  = newTopic(0, null);
	
	/**
	 * Fire an event for the <code>channelLearned</code> topic.
	 * @see com.tridium.aapup.job.BPupDiscoverPointsJob#channelLearned
	 */
	public void fireChannelLearned(BValue event) { fire(channelLearned, event, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	public Type getType()  { return TYPE; }
	public static final  Type   TYPE = Sys.loadType(BPupDiscoverPointsJob.class);
	
	
	private BPupDevice device;
	private BPupPointDiscoveryConfig config;
	private Vector channelMap;	
	
	
	/**
	 * Perform a complete point discovery against <i>device</i> device.
	 * @param context used to indentify this job.
	 * @exception java.lang.Exception
	 */
	public void run(Context context) throws Exception { 		 		
		try
		{
			if (device == null)
				throw new IllegalStateException("Must submit thru PupDevice.submitPointDiscoveryJob()");		
						
			channelMap = new Vector();			
			int cm = config.getCm();
			int ct = config.getCt();
										
			// A value of -1 means unknown, and then both values are read from the device, CT
			// before CM. Each learn method also writes the value it reads back into the device and
			// the config, so a later run skips this step.
			if (ct == -1 || cm == -1) //don't know device CM, CT
			{
				ct = learnCt();
				cm = learnCm();
				// A value stays -1 when there was no reply, a bad checksum, a reply from another
				// unit or a non-numeric reply.
				if (ct == -1 || cm == -1)
				{	
					logMessage("Error, controller type not determined");
					progress(100);
					failed(new Throwable("controller type not determined"));		
					return;
				}
				
				//set device description
				device.setControllerDescription(device.pupNetwork().getControllerDescription(cm, ct));
			}
				 					
			// When the device types file cannot be read or has no matching entry, this is true, so
			// the device is asked for its channel list.
			if (supportsReadChannelsCommand(cm, ct))
			{//learn channel map by issuing read channel message
				getChannelMapByLearning();
			}
			else
			{//read XML database for channel listing
				getChannelMapFromXml(cm, ct);
			}
															
			// With an empty channel map this returns at once, and the job ends with no points and
			// without failing.
			learnChannels();
		}
		catch (Throwable t) { failed(t); }
	}

	/**
	 * Get a request attribute message (CM) from the pupComm network.
	 * @return the learned manufacturer, or -1 if it could not be learned.
	 */
	private final int learnCm()
	{
		int cm = -1;
		PupResponse resp = (PupResponse) device.pupNetwork().sendSync(
			new PupReadAttributeMessage(device.getUnitNumber(), PUP_SYSTEM_CHANNEL, "CM") );
		
		// The null check must come before getIn(), since a missing reply has no frame to inspect.
		if (resp == null || !resp.getIn().verifyChecksum())
			return cm;
									
		// A reply from another unit on the shared bus is discarded rather than taken as this
		// device's value.
		if (resp.getIn().getUnitNumber() != device.getUnitNumber()) //wrong response
		{
			logMessage("DiscoverPointsJob Error: Request to unit " +
				device.getUnitNumber() + " but received from " +
				resp.getIn().getUnitNumber());
			return cm;
		}
		
		if (resp instanceof PupNumericDataResponse)
		{				
			cm = ((PupNumericDataResponse) resp).getDouble().getInt();						
			
			device.setManufacturer(cm);
			config.setCm(cm);
		}	
		
		return cm;		
	}
	
	/**
	 * Get a request attribute message (CT) from the pupComm network.
	 * @return the learned controller type, or -1 if it could not be learned.
	 */
	private final int learnCt()
	{
		int ct = -1;
		PupResponse resp = (PupResponse) device.pupNetwork().sendSync(
			new PupReadAttributeMessage(device.getUnitNumber(), PUP_SYSTEM_CHANNEL, "CT") );
		
		if (resp == null || !resp.getIn().verifyChecksum()) return ct;									
			
		if (resp.getIn().getUnitNumber() != device.getUnitNumber()) //wrong response
		{
			logMessage("DiscoverPointsJob Error: Request to unit " +
				device.getUnitNumber() + " but received from " +
				resp.getIn().getUnitNumber());
			return ct;
		}
		
		if (resp instanceof PupNumericDataResponse)
		{				
			ct = ((PupNumericDataResponse) resp).getDouble().getInt();						
				
			device.setControllerType(ct);
			config.setCt(ct);
		}	
		
		return ct;		
	}
	
	/**
	 * Iterate a read channel command against device.  Save the returned channel map.  		
	 * @throws java.lang.Exception when an error occurs while learning the device channel map.
	 */
	private final void getChannelMapByLearning() throws Exception
	{	
		// Index 0 returns the channel count rather than a channel, and indexes 1 to count return
		// channel numbers. A failure here propagates and fails the whole job.
		int channelCount = readChannel(0); //iterate thru channel count
		logMessage("device " + device.getUnitNumber() + " has " + channelCount + " channels");
		
		String desc, prefix;
		int chan;
		for (int i = 1; i <= channelCount; i++)
		{										
			try
			{
				chan = readChannel(i); //read channel at iteration i
			}
			catch (PupException pe)
			{
				logMessage("error discovering the channel number for channel index " + i + ',' + pe.toString());
				// One unreadable index only drops that channel; the remaining indexes are still
				// tried.
				continue;
			}						
			
			try //read channel description 
			{
				desc = readChannelDescription(chan);
			}
			catch (PupException pe)
			{ desc = Integer.toHexString(chan).toUpperCase(); }									
			
			logMessage(" -- index " + i + " is channel " +
				Integer.toHexString(chan) + " desc:" + desc);			
			// Descriptions with fewer than two non-blank characters fall back to the hex channel
			// number, e.g. 0xF20A gives "F20A" and then the prefix "ChanF20A".
			if (desc.trim().length() < 2) desc = Integer.toHexString(chan).toUpperCase();							
			prefix = createPointNamePrefix(desc);
			logMessage("   -- prefix:" + prefix);
			channelMap.add(new Channel(chan, desc, prefix));  
									
			if (isAlive() == false) return;
		}
	}
	
	/**
	 * Learn each channel on device.  Get ready, this may take some time!
	 */
	private final void learnChannels()
	{
		try
		{
			int count = channelMap.size();
			Channel channel;
			
			if (count <= 0) return;
						
			for (int i = 0; i < count; i++)
			{
				channel = (Channel) channelMap.elementAt(i);
				// Skipped channels do not advance progress, so it jumps at the next learned
				// channel.
				if (channel.getChannel() > config.getMaxChannel() || channel.getChannel() < config.getMinChannel())
					continue; //skip channel because it lies outside configuration range
											
				logMessage("Learning " + device.getUnitNumber() + '[' + channel.toString() + ']');							
				try //to learn root attributes
				{
					// Root attributes are requested with the two-space key and fetchNext false.
					// Each reply then drives the fetch-next chain in learnChannel.
					learnChannel(channel, "  ", false, getLearnedPoints());						
				}
				catch(InterruptedException ie) //job cancelled 
				{
					logMessage("canceled by user before job completion");
					return;
				}
				catch(Exception e) //channel learn resulted in error
				{ //channels in this range are retried with the "$$" key
					// Both bounds are exclusive, so only 0xF201 to 0xF2FF get the retry with the
					// "$$" key; 0xF200 and 0xF300 are only logged.
					if (channel.getChannel() > 0xF200 && channel.getChannel() < 0xF300)
					{
						try
						{ learnChannel(channel, "$$", false, getLearnedPoints()); }
						catch(Exception e2)
						{ logMessage("error while learning attributes in channel " +
  							Integer.toHexString(channel.getChannel()) +
  							", learn may be incomplete..., " + e2.toString()); }
					}
					else
					{
						logMessage("error while learning attributes in channel " +
							Integer.toHexString(channel.getChannel()) +
							", learn may be incomplete..., " + e.toString());
					}
				}
																									
				// Integer percentage of map entries processed, e.g. count 8 and i 2 give 300/8 =
				// 37. The last entry always gives 100.
				progress(((100 * (i + 1)) / count));	
				if (isAlive() == false) return;				
			}
		}
		catch (Throwable t) { failed(t); }
	}
	
	/**
	 * Learns attribute data from within a channel aggregate.
	 * @param channel the channel to learn.
	 * @param attributeKey - aggregate key
	 * @param fetchNext whether to request the attribute following the key.
	 * @param parent component the discovered points are added to.
	 * @throws java.lang.Exception
	 */
	private final void learnChannel(Channel channel, String attributeKey, boolean fetchNext, BComponent parent) throws Exception 	
	{				
		// Each reply becomes one point, and a reply that is not last triggers a fetch-next request
		// keyed by the returned attribute name. The first point goes under the folder and every
		// later one goes under that first point, so the tree is at most two levels deep. Recursion
		// depth grows by one per attribute in the aggregate.
		int chan = channel.getChannel();
		String desc = channel.getDesc();
		String prefix = channel.getPrefix();
										
		int dataType;		
		String attribute;			
			
		PupReadAttributeMessage rAMessage = new PupReadAttributeMessage(device.getUnitNumber(), chan, attributeKey);			
		rAMessage.setFetchNextFlag(fetchNext);	
		PupResponse resp = (PupResponse) device.pupNetwork().sendSync(rAMessage);			
																
		if (resp == null)
			throw new PupException("no response " + channel);

		if (!resp.getIn().verifyChecksum())
			throw new PupException("bad checksum " + channel);
									
		if (resp.getIn().getUnitNumber() != device.getUnitNumber()) //wrong response
			throw new PupException("DiscoverPointsJob Error: Request to unit " +
				device.getUnitNumber() + " but received from " +
				resp.getIn().getUnitNumber());
			
		if (resp instanceof PupNumericDataResponse) //numeric
		{				
			PupNumericDataResponse nResp = (PupNumericDataResponse) resp;
			
			attribute = nResp.getAttributeName();
			dataType = nResp.getDataType();
			
			BString value = nResp.getString();
			
			BPupDiscoveryPoint record = new BPupDiscoveryPoint(
				chan, desc, attribute, dataType, value.toString(null), prefix);
					
			parent.add(null, record);			
    	
			// In the numeric branch, errors further down the chain are logged and swallowed,
			// keeping what was learned; only InterruptedException is passed up.
			if (!nResp.isLast()) //don't recurse if is last
			{				
				if (parent instanceof BPupDiscoveryPoint)
				{					
					try
					{ learnChannel(channel, attribute, true, parent); }
					catch (java.lang.InterruptedException ie) //job cancel
					{ throw ie; }						
					catch (Exception e) //unknown exception recurred
					{ logMessage("error:" + e.toString()); }
				}
				else
				{					
					try
					{ learnChannel(channel, attribute, true, record); }
					catch (java.lang.InterruptedException ie) //job cancel
					{ throw ie; }						
					catch (Exception e) //unknown exception recurred
					{ logMessage("error:" + e.toString()); }
				}
			}
			else
			{ //fire topic
				// Fired only when a numeric reply ends the chain; a text reply that ends it fires
				// nothing.
				fireChannelLearned(parent);
			}
		}
		else if (resp instanceof PupTextDataResponse)
		{
			PupTextDataResponse tResp = (PupTextDataResponse) resp;			
			attribute = tResp.getAttributeName();
	    	// Text replies are always typed PUP_TEXT; the reply carries no data type that is used
	    	// here.
	    	dataType = PUP_TEXT;			
				    	
	    	BPupDiscoveryPoint record = new BPupDiscoveryPoint(
	    		chan, desc, attribute, dataType, tResp.getText(), prefix);
	    	    
			parent.add(null, record);
						 						
			// Unlike the numeric branch, errors here propagate to learnChannels, which may retry
			// the whole channel.
			if (!tResp.isLast())
			{ 								
				if (parent instanceof BPupDiscoveryPoint) //don't add records to parent node, add to sibling
					learnChannel(channel, attribute, true, parent);
				else //add to parent node
					learnChannel(channel, attribute, true, record);
			}			
		}
	 else if (resp instanceof PupErrorResponse)
	 {
	 		PupErrorResponse eResp = (PupErrorResponse) resp;
	 		throw new PupException("error response " + channel + eResp.toString());
	 }
	 else
	 {
	 		throw new PupException("invalid response type " + channel + ' ' + resp.toDebugString() );
	 }			
}


	/**
	 * Iterate device until a match to Cm and Ct is found.
	 * Read the rdChCmd attribute to determine if device supports read channel command.
	 * @return true if support read has support for read channel command.
	 */
	private final boolean supportsReadChannelsCommand(int cm, int ct)
	{
		try
		{
			// The device types file is parsed again on every call. The first device entry matching
			// both cm and ct decides the result, and rdChCmd defaults to false when that entry
			// lacks it.
			XParser parser = XParser.make( ( (BIFile) device.pupNetwork().
				getDeviceTypesFile().resolve().get() ).getInputStream() );
			XElem elements[] = parser.parse().elems( "device" );
											
			for(int i=0; i<elements.length; i++)
			{		
				if (elements[i].geti("cm", 0) == cm && 
					elements[i].geti("ct", 0) == ct)
				{										
					return elements[i].getb("rdChCmd", false);										
				}	
			}
		}
		catch ( Exception e ) { }
		
		return true;
	}
	
	/**
	 * Iterate device until match to Cm and Ct is found.
	 * Read channel addresses and attribute aggregate keys.
	 */
	private final void getChannelMapFromXml(int cm, int ct)
	{
		try
		{
			int address;
			String desc;
			String prefix;
			XParser parser = XParser.make( ( (BIFile) device.pupNetwork().
				getDeviceTypesFile().resolve().get() ).getInputStream() );
			XElem devElements[] = parser.parse().elems( "device" );
											
			for(int i=0; i<devElements.length; i++)
			{		
				if (devElements[i].geti("cm", 0) == cm && 
					devElements[i].geti("ct", 0) == ct)
				{																				
					XElem channelElements[] = devElements[i].elems("channel");									
					for (int j=0; j<channelElements.length; j++)
					{
						try
						{
							// The address must be bare hex digits, e.g. "F201" gives 61953.
							// Entries with a missing or otherwise unparsable address are dropped
							// and the rest are kept.
							address = Integer.parseInt(channelElements[j].get("address", "0x00"), 16);
							desc = channelElements[j].get("desc", "generic channel");
							prefix = channelElements[j].get("prefix", "");
							channelMap.add(new Channel(address, desc, prefix));
						}
						catch (NumberFormatException nfe) { }
						catch (NullPointerException npe) { }
					}																					
					// Only the first matching device entry is used. If none matches, the map stays
					// empty.
					return;					
				}	
			}
		}
		catch ( Exception e ) { e.printStackTrace(); }				
	}
	
	/**
	 * Return channel at discovery index on device.
	 * @param index the discovery index to read.
	 * @return the channel number.
	 */
	private final int readChannel(int index) throws Exception
	{			
		PupReadChannelsMessage msg = new PupReadChannelsMessage(device.getUnitNumber(), index);
		PupResponse resp = (PupResponse) device.pupNetwork().sendSync(msg);
		
		if ( resp == null ) throw new PupException("cannot learn channel " + index + ": no response");	
		if ( !resp.getIn().verifyChecksum() ) throw new PupException("cannot learn channel " + index + ": checksum error");		
				
		if (resp.getIn().getUnitNumber() != device.getUnitNumber()) //wrong response
			throw new PupException("DiscoverPointsJob: Request to unit " +
				device.getUnitNumber() + " but received from " +
				resp.getIn().getUnitNumber());
		
		if (resp instanceof PupReadChannelsResponse) 
		{
			PupReadChannelsResponse cResp = (PupReadChannelsResponse) resp;
			int returnedIndex = cResp.getIndex();
			int returnedData = cResp.getData();
			
			// The echoed index must equal the requested one, so a late reply to an earlier request
			// cannot be taken as this channel.
			if (returnedIndex != index) //wrong response
			{
				throw new PupException("cannot learn channel " + index +
					": returned index not equal to requested index");
			}
			
			return returnedData; //success
		}
		
		if (resp instanceof PupErrorResponse)
		{
			PupErrorResponse eResp = (PupErrorResponse) resp;			
			throw new PupException("cannot learn channel " + index + ':' + eResp.toString());
		}
		
		throw new PupException("cannot learn channel " + index + ": invalid response message type");					
	}
	
	/**
	 * Return channel description from device.
	 * @param channelNumber.
	 * @return the description.
	 */
	private final String readChannelDescription(int channelNumber)  throws Exception
	{
		String description;
		
		// The channel description is the "ON" attribute, and only a text reply is accepted.
		PupReadAttributeMessage msg = new PupReadAttributeMessage(device.getUnitNumber(), channelNumber, "ON");
		PupResponse resp = (PupResponse) device.pupNetwork().sendSync(msg);
		
		if (resp == null) 
		{ throw new PupException("device:" + device.getUnitNumber() + ',' +
			"cannot learn description of channel " + Integer.toHexString(channelNumber) + ": no response"); }	
		if (!resp.getIn().verifyChecksum()) 
		{ throw new PupException("device:" + device.getUnitNumber()	+ ',' +
			"cannot learn description of channel " + Integer.toHexString(channelNumber) +
			": checksum error"); }		
				
		if (resp.getIn().getUnitNumber() != device.getUnitNumber()) //wrong response
			throw new PupException("DiscoverPointsJob Error: Request to unit " +
				device.getUnitNumber() + " but received from " +
				resp.getIn().getUnitNumber());		
		
		if (resp instanceof PupTextDataResponse) 
		{
			PupTextDataResponse tResp = (PupTextDataResponse) resp;
			description = tResp.getText();
			return description;
		}
		
		if (resp instanceof PupErrorResponse)
		{
			PupErrorResponse eResp = (PupErrorResponse) resp;			
			throw new PupException("device:" + device.getUnitNumber() + ", " +
			"cannot learn description of channel " + Integer.toHexString(channelNumber) + ':'
			+ eResp.toString());
		}
		
		throw new PupException("device:" + device.getUnitNumber() + ',' +
			"cannot learn description of channel " + Integer.toHexString(channelNumber) +
			": invalid response message type");					
	}
	
	/**
	 * For a given channel description, return a shorter name suitable for point names.
	 * @param name - channel description.
	 * @return the prefix.
	 */
	private final String createPointNamePrefix(String name)
	{
		try
		{
			// Exactly four hex characters become "Chan" plus upper case, e.g. "f20a" gives
			// "ChanF20A".
			if (name.length() == 4)
			{//see if it is hex
				Integer.parseInt(name, 16);
				return "Chan" + name.toUpperCase();
			}
		}		
		catch (NumberFormatException nfe)
		{ /* not a number */ }				
		
		String shorterName;
		String currentWord;
		StringBuffer resolvedName = new StringBuffer();
		
		// Each whitespace-separated word adds a piece, and an empty name gives an empty prefix.
		// Words Supply, Air and Temp2 give "SupAirTem2".
		StringTokenizer st = new StringTokenizer(TextUtil.toFriendly(name));
		while (st.hasMoreTokens())
		{
			currentWord = st.nextToken();
			
			try //is the whole friendly name only digits
			{
				// This tests the whole friendly name, not the word. If it parses in both base 10
				// and base 16, the word is appended upper-cased and unshortened.
				Integer.parseInt(TextUtil.toFriendly(name), 10);
				Integer.parseInt(TextUtil.toFriendly(name), 16);				
				resolvedName.append(currentWord.toUpperCase());				
				continue;
			}
			catch (Exception e)
			{ /* name is mixed alpha dig */ }
			
			// The first three characters are kept and capitalized, and after them only digits
			// survive, e.g. "Temp12" gives "Tem12".
			if (currentWord.length() > 3)
			{
				shorterName = TextUtil.capitalize(currentWord.substring(0, 3));
				for (int i = 3; i < currentWord.length(); i++)
				{
					if (Character.isDigit(currentWord.charAt(i)))
						shorterName += currentWord.charAt(i);
				}
			}
			else //length <= 3
			{ 
				shorterName = TextUtil.capitalize(currentWord);
			}
				
			resolvedName.append(shorterName);						
		}
		
		return resolvedName.toString();
	}
		
	private final void logMessage(String s)
	{
		log().message(s);
		// The network log is switched to MESSAGE severity for this one line, and the previous
		// severity is then restored.
		if (device.pupNetwork() != null)
		{ //put log message to network log
			int severity = device.pupNetwork().getLog().getSeverity();
			device.pupNetwork().getLog().setSeverity(Log.MESSAGE);
			device.pupNetwork().getLog().message("Discover Points Job:" + s);
			device.pupNetwork().getLog().setSeverity(severity);			
		}
	}
	
	/**
	 * Channel number, description and point-name prefix, taken from the device or the device types
	 * file. Fields are set only by the constructor.
	 */
	private class Channel
	{
		int channel;
		String desc;
		String prefix;
		
		int getChannel() { return channel; }
		String getDesc() { return desc; }
		String getPrefix() { return prefix; }
		
		public String toString()
		{ 
			return "channel:" + Integer.toHexString(channel) + ':'
				+ desc + ':' + prefix;
		}        		
		
		Channel(int channel, String desc, String prefix)
		{
			this.channel = channel;
			this.desc = desc;
			this.prefix = prefix;
		}
	}
}
