/*
 * Pushes a value into a proxy extension's output with overridden status when run. The constructor
 * captures the extension, its hash and the value. equals and hashCode look only at the extension,
 * and getCoalesceKey returns the request itself, so two pending requests for the same extension
 * share one key. coalesce then keeps the newer request.
 */
package com.tridium.aapup.point;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BValue;
import javax.baja.util.ICoalesceable;

/**
 * Background activity to write a value forcibly, with overridden status,
 * through a proxy extension.
 */
public class CvOverrideRequest implements Runnable, ICoalesceable
{
	public void run()
	{
		try
		{
			if (proxyExt != null)
			{
				// The value's interface picks the status type: boolean, numeric and enum values
				// keep their native form, and anything else is sent as its string form.
				if (out instanceof BIBoolean)
				{
					proxyExt.updateOutput(new BStatusBoolean(((BIBoolean)out).getBoolean(), BStatus.overridden));
				}
				else if (out instanceof BINumeric)
				{
					proxyExt.updateOutput(new BStatusNumeric(((BINumeric)out).getNumeric(), BStatus.overridden));
				}
				else if (out instanceof BIEnum)
				{
					proxyExt.updateOutput(new BStatusEnum(((BIEnum)out).getEnum(), BStatus.overridden));
				}
				else
				{
					proxyExt.updateOutput(new BStatusString(out.toString(null), BStatus.overridden));
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the write is printed here rather than thrown out of run.
			e.printStackTrace();
		}
	}

    public int hashCode()
    {
        return hashCode;
    }
    
    /**
     * Only the extension's identity counts and the value is ignored, so a request carrying a
     * different value still equals this one.
     */
    public boolean equals(Object o)
    {
	    if (o instanceof CvOverrideRequest)
	    {
	        CvOverrideRequest sr = (CvOverrideRequest)o;
	        boolean result = false;
	        
	        if (this.proxyExt == sr.proxyExt)
	        {
	            result = true;
	        }
	        
	        return result;
	    }
	    
	    return false;
	}
	
    public Object getCoalesceKey() 
    { 
    	return this;
    }
    
    public ICoalesceable coalesce(ICoalesceable next)
    {
		return next;
    }
	
    public String toString()
    { 
    	return "SetpointRequest (proxyExt=" + proxyExt + ", value=" + out + ')';
    }
    
    public CvOverrideRequest(BPupProxyExt proxyExt, BValue out)
	{
		this.hashCode = proxyExt.hashCode(); 
    	this.proxyExt = proxyExt;
    	this.out = out;
    }
	

    private int hashCode;
	private BPupProxyExt proxyExt;
	private BValue out;
}
