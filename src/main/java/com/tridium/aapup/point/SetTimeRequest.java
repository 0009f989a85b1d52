/*
 * Sets a time attribute on a proxy extension when run, and coalesces the same way as the override
 * request. Equality and hash depend only on the extension's identity, and the request is its own
 * coalesce key. coalesce hands back the later request, so only the newest time for an extension is
 * kept.
 */
package com.tridium.aapup.point;

import javax.baja.sys.BTime;
import javax.baja.util.ICoalesceable;

/**
 * Background activity to write a time value through a proxy extension.
 */
public class SetTimeRequest implements Runnable, ICoalesceable
{
	public void run()
	{
		try
		{
		    if (proxyExt != null)
		    {
                proxyExt.setTimeAttribute(out);
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    public int hashCode()
    {
        return hashCode;
    }
    
    public boolean equals(Object o)
    {
	    if (o instanceof SetTimeRequest)
	    {
	        SetTimeRequest sr = (SetTimeRequest)o;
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
    	return "SetTimeRequest (proxyExt=" + proxyExt + ", value=" + out + ')';
    }
    
    public SetTimeRequest(BPupProxyExt proxyExt, BTime out)
	{
		// The hash is taken once from the extension, which keeps it consistent with equals, since
		// equals also compares only the extension.
		this.hashCode = proxyExt.hashCode(); 
    	this.proxyExt = proxyExt;
    	this.out = out;
    }
	

    private int hashCode;
	private BPupProxyExt proxyExt;
	private BTime out;
}
