package xyz.norrenix.globalbuy.model;

/**
 * Posted after a login, so open screens reload the current user. It is the login-state change that
 * the home screen listens for as LoginEvent.
 */
public class Blank extends LoginEvent {
}
