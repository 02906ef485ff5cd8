/*
 * Mutable holder for the Status of one port operation.
 */
package com.ixnolin.serialport;

public class PortResult {
	Status status;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
