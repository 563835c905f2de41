package xyz.norrenix.globalbuy.model;

/**
 * Posted after a mission has been published.
 */
public class MissionPublishedEvent {
}
