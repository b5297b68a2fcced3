package org.dvb.si;

/**
 * This interface is for retrieving textual service identifiers (TSI) as specified in [TS102006].
 * @see SIRequest
 */
public interface TextualServiceIdentifierQuery {

	/**
	 * Get TSIs for this object.
	 *
	 * @return the TSIs for this object.
	 */
	public String[] getTextualServiceIdentifiers();
}
