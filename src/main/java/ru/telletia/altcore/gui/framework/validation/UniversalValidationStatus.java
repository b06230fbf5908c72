/*
 * Lists the four statuses a validation category can hold, with PENDING the one new records start
 * at.
 */
package ru.telletia.altcore.gui.framework.validation;

public enum UniversalValidationStatus { PENDING, PASS, WARN, FAIL }
