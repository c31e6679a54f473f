// Stand-in for the UserVoice SDK's Config: the site that contact and idea requests go to.
package com.uservoice.uservoicesdk;

public class Config {

	final String site;

	public Config(String site) {
		this.site = site;
	}
}
