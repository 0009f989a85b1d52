/*
 * Defines an action that, when invoked on a control point whose proxy extension is a BPupProxyExt,
 * hands the argument to that extension's setCvOverride and returns BBoolean.TRUE. The argument
 * must have the type of the point's current status value; a wrong target, proxy type or argument
 * type raises IllegalArgumentException. The parameter type and default come from the hidden,
 * read-only parameterTypeSpec property, and the facets from the parent point's out property.
 */
package com.tridium.aapup.point;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public
class BCvOverrideAction
    extends BAction
{
    ////////////////////////////////////////////////////////////////
    // Property
    ////////////////////////////////////////////////////////////////

    public BTypeSpec getParameterTypeSpec() { return (BTypeSpec)get(parameterTypeSpec); }

    public void setParameterTypeSpec(BTypeSpec v) { set(parameterTypeSpec, v, null); }

    /**
     * Defaults to BTypeSpec.NULL, in which case the action reports no parameter type and no
     * default.
     */
    public static final Property parameterTypeSpec = newProperty(Flags.READONLY | Flags.HIDDEN, BTypeSpec.NULL, null);

    ////////////////////////////////////////////////////////////////
    // Implementation
    ////////////////////////////////////////////////////////////////

    public Type getType()
    {
        return TYPE;
    }

    public Type getParameterType()
    {
        try
        {
            if (getParameterTypeSpec().isNull())
            {return null;}
            else
            {return getParameterTypeSpec().getResolvedType();}
        }
        catch (Exception e)
        {
            // A spec that fails to resolve is printed and treated as having no parameter type.
            e.printStackTrace();
        }

        return null;
    }

    public BValue getParameterDefault()
    {
        try
        {
            if (getParameterTypeSpec().isNull())
            {
                return null;
            }
            else
            {
                // The default is a new instance of the resolved type; a failed lookup or a type
                // that is not a BValue is caught below and yields null.
                return (BValue)getParameterTypeSpec().getResolvedType().getInstance();
            }
        }
        catch (Throwable x)
        {
            x.printStackTrace();
        }

        return null;
    }

    public Type getReturnType() { return null; }

    public BFacets getFacets() {
      try
      {
        // use the facets of the parent point's out property
        BControlPoint point = (BControlPoint)getParent();
        // When the parent is missing or is not a control point, the cast or the call throws and
        // the catch returns BFacets.NULL.
        return point.getSlotFacets(point.getOutProperty());
      }
      catch (Exception ex){}

      return BFacets.NULL;
    }

    public BValue invoke(BComponent target, BValue arg)
    {
        if (target instanceof BControlPoint)
        {
            BControlPoint cp = (BControlPoint)target;

            Type proxyExtType = cp.getProxyExt().getType();
            if (proxyExtType.is(BPupProxyExt.TYPE))
            {
                // The accepted type is taken from the point's current value at call time, not from
                // parameterTypeSpec; is() also accepts subtypes.
                Type parameterType = cp.getStatusValue().getValueValue().getType();
                if (arg.getType().is(parameterType))
                {
                    BPupProxyExt proxyExt = (BPupProxyExt)cp.getProxyExt();
                    proxyExt.setCvOverride(arg, null);
                    return BBoolean.TRUE;
                }
                else
                {
                    // Invalid parameter type
                    throw new IllegalArgumentException("Invalid Setpoint parameter type " + arg.getType() + " for " + cp);
                }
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

    public static final Type TYPE = Sys.loadType(BCvOverrideAction.class);
}
