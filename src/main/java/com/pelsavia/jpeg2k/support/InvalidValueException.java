/*
 * Checked exception with no fields, message or added behaviour.
 */
package com.pelsavia.jpeg2k.support;

public class InvalidValueException extends Exception
{
}
