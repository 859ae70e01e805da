package com.bytedance.game.services;

/**
 * Stand-in for the game library's service type: the key a service is found by.
 */
public interface IServiceType {
}
