package com.pelvodor.util;

/**
 * The platform's decimal number: java.math.BigDecimal made from its printed digits.
 */
public class BigDecimal extends java.math.BigDecimal {
	public BigDecimal(String val)
	{
		super(val);
	}
}
