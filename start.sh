#!/usr/bin/env bash
# Starts Answer Center: the MIDlet TalmeVik.eShiaMobileClient in MicroEmulator's window, against
# the chat server stand-in (stubs/ChatServer.java), which it starts in the background unless it
# already listens. Run it again for a second phone on the same server.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
if ! (exec 3<>/dev/tcp/127.0.0.1/4010) 2>/dev/null; then
	nohup java -cp target/classes stubs/ChatServer.java "$@" > target/chat-server.log 2>&1 &
	until (exec 3<>/dev/tcp/127.0.0.1/4010) 2>/dev/null; do sleep 0.5; done
	echo "chat server stand-in started, its log: target/chat-server.log"
fi
ALSA_CONFIG_PATH=stubs/asound.conf exec java -Djdk.net.hosts.file=stubs/hosts \
	-cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main TalmeVik.eShiaMobileClient
