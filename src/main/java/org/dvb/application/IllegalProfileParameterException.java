package org.dvb.application;

/**
 * Thrown when versions are asked for a profile the application does not list.
 */
public class IllegalProfileParameterException extends Exception
{
  public IllegalProfileParameterException()
  {
  }
}
