/*
 * Defines an action that takes no parameter and reports no facets. When invoked on a control point
 * whose proxy extension is a BPupProxyExt, it passes its argument to that extension's
 * resetCvOverride and returns TRUE. Any other target or proxy type raises
 * IllegalArgumentException.
 */
package com.tridium.aapup.point;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public
class BCvResetOverrideAction
    extends BAction
{
    ////////////////////////////////////////////////////////////////
    // Implementation
    ////////////////////////////////////////////////////////////////

    public Type getType()
    {
        return TYPE;
    }

    public Type getParameterType() { return null; }
    public BValue getParameterDefault() { return null; }
    public Type getReturnType() { return null; }

    public BFacets getFacets() { return BFacets.NULL; }

    public BValue invoke(BComponent target, BValue arg)
    {
        if (target instanceof BControlPoint)
        {
            BControlPoint cp = (BControlPoint)target;

            // The type check uses is(), so subtypes of BPupProxyExt also pass and can be cast
            // safely below.
            Type proxyExtType = cp.getProxyExt().getType();
            if (proxyExtType.is(BPupProxyExt.TYPE))
            {
                    BPupProxyExt proxyExt = (BPupProxyExt)cp.getProxyExt();
                    proxyExt.resetCvOverride(arg, null);
                    return BBoolean.TRUE;
            }
            else
            {
                // Action is applied to invalid proxy type
                throw new IllegalArgumentException("Setpoint cannot be invoked on proxy point type " + proxyExtType);
            }
        }
        else
        {
            throw new IllegalArgumentException("Setpoint cannot be invoked on " + target.getType());
        }
    }

    /**
     * Loaded once through Sys.loadType and returned by getType, so every instance reports the same
     * type.
     */
    public static final Type TYPE = Sys.loadType(BCvResetOverrideAction.class);
}
