/*
 * Action that writes a time of day to a PUP string point. The default argument is parsed from the
 * point's current out string, and the facets come from the out property. invoke validates the
 * target, its proxy extension and the argument, then passes the time to
 * BPupStringProxyExt.setTimeAttribute.
 */
package com.tridium.aapup.point;

import java.util.StringTokenizer;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSetTimeAction extends BAction
{
    public Type getType() { return TYPE; }
    
    public Type getParameterType()
    {
        return BTime.TYPE;
    }

    /**
     * Set the default value of the argument for the action.
     */
    public BValue getParameterDefault()
    {
        BControlPoint parent = (BControlPoint)getParent();
        BStatusValue sv = parent.getOutStatusValue();
        
        if (sv instanceof BStatusString)
        {
            String ss = ((BStatusString)sv).getValue();
            System.out.println("ss = " + ss);
            // The out value is split on colons. Two tokens are read as hours and minutes with
            // seconds set to zero, so "14:30" gives 14:30:00. Three tokens are read as hours,
            // minutes and seconds, so "8:05:20" gives 8:05:20.
            StringTokenizer tokens = new StringTokenizer(ss, ":");
            int numTokens = tokens.countTokens();
            if (numTokens == 2)
            {
                int hours;
                int minutes;
                try
                {
                    hours = Integer.parseInt(tokens.nextToken());
                    minutes = Integer.parseInt(tokens.nextToken());
                    return BTime.make(hours, minutes, 0);
                }
                catch(Exception e)
                {
                    // Any exception from parsing or from BTime.make falls back to midnight.
                    return BTime.make(0, 0, 0);
                }
            }
            else if (numTokens == 3)
            {
                int hours;
                int minutes;
                int seconds;
                try
                {
                    hours = Integer.parseInt(tokens.nextToken());
                    minutes = Integer.parseInt(tokens.nextToken());
                    seconds = Integer.parseInt(tokens.nextToken());
                    return BTime.make(hours, minutes, seconds);
                }
                catch(Exception e)
                {
                    return BTime.make(0, 0, 0);
                }
            }            
        }
        
        // Midnight is also the default for any other token count and for a status that is not a
        // string.
        return BTime.make(0, 0, 0);
    }

    /**
     * Uses the facets of the parent point's out property.
     */
    public BFacets getFacets()
    {
        try
        {
            BControlPoint parent = (BControlPoint)getParent();
            // Any exception in this lookup, such as a parent that is not a control point, falls
            // through to BFacets.NULL.
            return parent.getSlotFacets(parent.getOutProperty());
        }
        catch(Exception e)
        {
        }
        return BFacets.NULL;
    }
    
    public BValue invoke( BComponent target, BValue arg )
    {
        // The checks run in order: the target must be a control point, its proxy extension must be
        // a BPupStringProxyExt or a subtype, and the argument must be a BTime. Each failed check
        // throws IllegalArgumentException naming the rejected type.
        if( !(target instanceof BControlPoint) )
        {
            throw new IllegalArgumentException( "Setpoint cannot be invoked on " +
                                                target.getType() );
        }

        BControlPoint cpt = (BControlPoint)target;
        Type pxt = cpt.getProxyExt().getType();

        if( !( pxt.is( BPupStringProxyExt.TYPE ) ) )
        {
            throw new IllegalArgumentException( "Setpoint cannot be invoked on " +
                                                "proxy point type " + pxt );
        }

        if( !( arg.getType().is( BTime.TYPE )))
        {
            throw new IllegalArgumentException( "Invalid Setpoint parameter type " +
                                                arg.getType() + " for " + cpt );
        }

        ((BPupStringProxyExt)cpt.getProxyExt()).setTimeAttribute( arg, null );

        // Returns BBoolean.TRUE after the time has been passed to the proxy extension.
        return BBoolean.TRUE;
    }

    public Type getReturnType() { return null; }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * BSetTimeAction is the root class for a set time action on a channel
   */
  public static final Type TYPE = Sys.loadType(BSetTimeAction.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


}
