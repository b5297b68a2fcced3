package org.dvb.application;

/**
 * Thrown when an application's name is asked for in a language not signalled for it.
 */
public class LanguageNotAvailableException extends Exception
{
  public LanguageNotAvailableException()
  {
  }
}
