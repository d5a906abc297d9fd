/*
 * Enum of two constants, FRIST and SECOND, with no fields or methods.
 */
package com.torbetia.topic.helpers;

public enum TestEnum {
	FRIST, SECOND;
}
