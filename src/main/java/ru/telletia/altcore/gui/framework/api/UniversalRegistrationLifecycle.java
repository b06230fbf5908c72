/*
 * Names three client setup phases, declared in the order PRE_CLIENT_SETUP, CLIENT_SETUP,
 * POST_CLIENT_SETUP.
 */
package ru.telletia.altcore.gui.framework.api;

public enum UniversalRegistrationLifecycle {
    PRE_CLIENT_SETUP,
    CLIENT_SETUP,
    POST_CLIENT_SETUP
}
