/*
 * Looks up a display string by its string identifier.
 */
package com.pelsavia.jpeg2k.support;

public interface TranslationRepository {

	public String getStringLiteral(String stringId);

}
