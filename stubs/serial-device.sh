#!/usr/bin/env bash
# Stand-in for the serial device (the POS terminal), which these machines do not have: a virtual
# serial port made with socat, linked as COM7 in the working directory.
#   bash stubs/serial-device.sh        loopback: the device sends back every byte that it gets
#   bash stubs/serial-device.sh PATH   null-modem: the device's end is a second pty linked at PATH
# -v logs the traffic on stderr.
if [ -n "$1" ]; then
	peer="pty,link=$1,raw,echo=0"
else
	peer="exec:cat"
fi
exec socat -v pty,link=COM7,raw,echo=0 "$peer"
