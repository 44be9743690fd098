#!/usr/bin/env bash
# Starts or stops the real OpenMQ broker 5.1.3 on localhost:7676, from the zip that the stubs build
# unpacks into stubs/target/mq (run `mvn -B package` first).  Usage: stubs/broker.sh start|stop
set -eu
cd "$(dirname "$0")/target"
case "${1:-}" in
start)
	mkdir -p mqvar
	java --add-exports java.base/sun.security.action=ALL-UNNAMED \
		-cp mq/lib/imqbroker.jar:mq/lib/imq.jar:mq/lib/imqutil.jar:mq/lib/jms.jar \
		-Dimq.home="$PWD/mq" -Dimq.varhome="$PWD/mqvar" \
		com.sun.messaging.jmq.jmsserver.Broker -port 7676 -name zensalio > broker.log 2>&1 &
	echo $! > broker.pid
	for i in $(seq 60); do
		grep -q 'ready' broker.log && { echo "Broker ready on localhost:7676."; exit 0; }
		sleep 1
	done
	echo "Broker did not start: see stubs/target/broker.log"; exit 1 ;;
stop)
	[ -f broker.pid ] && kill "$(cat broker.pid)" 2>/dev/null || true
	rm -f broker.pid ;;
*)
	echo "Usage: $0 start|stop"; exit 2 ;;
esac
