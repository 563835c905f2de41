package xyz.norrenix.globalbuy.model;

/**
 * Asks the home screen to reload.
 */
public class RefreshEvent {
}
