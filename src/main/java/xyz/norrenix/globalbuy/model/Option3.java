package xyz.norrenix.globalbuy.model;

/**
 * The mission status event as the pay, comment, cancel and refund screens post it. Being a
 * MissionStatusEvent, it also reaches the MissionStatusEvent subscribers (buyer's detail screen,
 * home screen); Option3 subscribers get only these posts.
 */
public class Option3 extends MissionStatusEvent {
}
