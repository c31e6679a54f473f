/*
 * Holds only one shared instance, created eagerly, and has no database access of its own.
 */
package com.nortevia.beyond.dao;

/**
 * The social screen's DAO. The screen only obtains it; its links come from the server.
 */
public class SocialScreenDAO {

	private static final SocialScreenDAO instance = new SocialScreenDAO();

	private SocialScreenDAO() {
	}

	public static SocialScreenDAO getInstance() {
		return instance;
	}
}
