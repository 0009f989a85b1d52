package com.tridium.aapup;

import javax.baja.sys.BajaException;
import javax.baja.util.Lexicon;

/**
 * This object represents the base class for all PUP driver exceptions thrown collectively
 * to the user.
 */

public class PupException extends BajaException 
{

  /**
   * Standard constructor which takes a message and a cause.
   */
  public PupException(String msg, Throwable cause) 
  {
    super(msg, cause);
  }

  /**
   * Standard constructor which takes a cause. 
   */
  public PupException(Throwable cause) {
    super(cause);
  }

  /**
   * Standard constructor which takes a message. 
   */
  public PupException(String msg) {
    super(msg);
  }  

  /**
   * No-arg constructor.
   */
  public PupException() { }

  //////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////

  protected static Lexicon lex = Lexicon.make("aapup");

}
