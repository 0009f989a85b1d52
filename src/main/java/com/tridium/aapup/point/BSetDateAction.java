/*
 * Action that writes a date to a PUP string point. Its default argument is parsed from the point's
 * current out string, and its facets are taken from the out property. invoke checks the target and
 * the argument, then hands the date to the point's BPupStringProxyExt through setDateAttribute.
 */
package com.tridium.aapup.point;

import java.util.StringTokenizer;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSetDateAction extends BAction
{
    public Type getType() { return TYPE; }
    
    public Type getParameterType()
    {
        return BAbsTime.TYPE;
    }

    /**
     * Set the default value of the argument for the action.
     */
    public BValue getParameterDefault()
    {
        // The out value is expected as month, day and year separated by slashes. Any other token
        // count, or a status that is not a string, yields the current time.
        BControlPoint parent = (BControlPoint)getParent();
        BStatusValue sv = parent.getOutStatusValue();
        
        if (sv instanceof BStatusString)
        {
            String ss = ((BStatusString)sv).getValue();
            System.out.println("ss = " + ss);
            StringTokenizer tokens = new StringTokenizer(ss, "/");
            int numTokens = tokens.countTokens();
            if (numTokens == 3)
            {
                int month;
                int day;
                int year;
                try
                {
                    month = Integer.parseInt(tokens.nextToken());
                    day = Integer.parseInt(tokens.nextToken());
                    year = Integer.parseInt(tokens.nextToken());
                    // BMonth.make takes a zero-based index, so a month token of 3 becomes index 2,
                    // which is March. Any exception from parsing or from BAbsTime.make falls back
                    // to the current time.
                    return BAbsTime.make(year, BMonth.make(month - 1), day);
                }
                catch(Exception e)
                {
                    return BAbsTime.now();
                }
            }            
        }
        
        return BAbsTime.now();
    }

    /**
     * Uses the facets of the parent point's out property.
     */
    public BFacets getFacets()
    {
        try
        {
            BControlPoint parent = (BControlPoint)getParent();
            // Any exception here, such as a parent that is not a control point, falls through to
            // BFacets.NULL.
            return parent.getSlotFacets(parent.getOutProperty());
        }
        catch(Exception e)
        {
        }
        return BFacets.NULL;
    }
    
    public BValue invoke( BComponent target, BValue arg )
    {
        // Three checks run in order before the write: the target must be a control point, its
        // proxy extension must be a BPupStringProxyExt or a subtype, and the argument must be a
        // BAbsTime. Each failed check throws IllegalArgumentException naming the rejected type.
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

        if( !( arg.getType().is( BAbsTime.TYPE )))
        {
            throw new IllegalArgumentException( "Invalid Setpoint parameter type " +
                                                arg.getType() + " for " + cpt );
        }

        ((BPupStringProxyExt)cpt.getProxyExt()).setDateAttribute( arg, null );

        // Returns BBoolean.TRUE once the date has been handed to the proxy extension.
        return BBoolean.TRUE;
    }

    public Type getReturnType() { return null; }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
/**
 * BSetDateAction is the root class for a set date action on a channel
 */
public static final Type TYPE = Sys.loadType(BSetDateAction.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


}
