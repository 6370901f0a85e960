package me.prilatra.browserstack

/**
 * The answer to a session update has the same shape as the session details.
 */
typealias SessionWrapper = SessionFullWrapper
