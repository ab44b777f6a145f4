package com.nortator.tvmgr;

import org.junit.rules.ExternalResource;

import java.io.File;

import standin.Servers;

/** The servers stand-in on loopback at the tvmgr.server port for the length of each test. */
public class ServersRule extends ExternalResource {
	public final Servers servers = new Servers(new File("stubs/data"), 8360);

	@Override
	protected void before() throws Throwable {
		servers.start();
	}

	@Override
	protected void after() {
		servers.stop();
	}
}
