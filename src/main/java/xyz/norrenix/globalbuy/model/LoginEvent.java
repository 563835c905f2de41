package xyz.norrenix.globalbuy.model;

/**
 * Login state changed.
 */
public class LoginEvent {
}
