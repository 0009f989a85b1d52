package com.tridium.aapup.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  * A Pup Point Folder.
  *
  */
public class BPupPointFolder
  extends BPointFolder
{

  /*--------------------------------------------------------------------------
  // Type
  //------------------------------------------------------------------------*/

 /**
  * This property holds the type for the class.
  */
  public static final Type TYPE;

  /**
  * Cached class used to load TYPE.
  */
  static Class cachedClass = null;
  static { TYPE = Sys.loadType(cachedClass = (cachedClass != null)? cachedClass :classForName("[Lcom.tridium.aapup.point.BPupPointFolder;", false)); }
  public Type getType() { return TYPE; }




  /*--------------------------------------------------------------------------
  // Class methods
  //------------------------------------------------------------------------*/
  static Class classForName(String className, boolean promoteToType)
  {
    Class result;
    try
    {
      result = Class.forName(className);
      if( !promoteToType ) result = result.getComponentType();
    }
    catch( ClassNotFoundException e )
    { throw new NoClassDefFoundError( e.getMessage() ); }
    return result;
  }


}
