/*
 * Outcome codes for port operations, each carrying a fixed integer returned by getValue, and
 * OTHER_ERROR maps to 10.
 */
package com.ixnolin.serialport;

public enum Status {
	SUCCESS(0),
	NO_SUCH_PORT(1),
	PORT_IN_USE(2),
	DATA_TRANSFER_ERROR(3),
	RECEIVE_TIMEOUT(4),
	SENT_DATA_INVALID(5),
	RECEIVED_DATA_INVALID(6),
	CONFIGURATION_EXCEPTION(7),
	OTHER_ERROR(10)
	;
	
	private Integer value;
	Status(Integer value){
		this.value=value;
	}
	
	public Integer getValue(){
		return value;
	}

}
