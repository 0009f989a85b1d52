/*
 * Queued task that writes a date to a proxy extension through setDateAttribute when run. Equality
 * and the hash code depend only on the proxy extension, and each request is its own coalesce key.
 * Two pending requests for the same extension therefore share a key, and coalesce keeps the newer
 * one.
 */
package com.tridium.aapup.point;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ICoalesceable;

public class SetDateRequest implements Runnable, ICoalesceable
{
	public void run()
	{
		try
		{
		    // Exceptions from the write are printed and not rethrown, so the thread running the
		    // task continues.
		    if (proxyExt != null)
		    {
                proxyExt.setDateAttribute(out);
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
	    if (o instanceof SetDateRequest)
	    {
	        SetDateRequest sr = (SetDateRequest)o;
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
    	return "SetDateRequest (proxyExt=" + proxyExt + ", value=" + out + ')';
    }

    public SetDateRequest(BPupProxyExt proxyExt, BAbsTime out)
	{
		// The hash is taken once from the extension, which keeps it consistent with equals
		// comparing extensions by identity.
		this.hashCode = proxyExt.hashCode();
    	this.proxyExt = proxyExt;
    	this.out = out;
    }


    private int hashCode;
	private BPupProxyExt proxyExt;
	private BAbsTime out;
}
