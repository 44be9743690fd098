#!/usr/bin/env bash
# Builds, starts the OpenMQ broker and the trading server stand-in on localhost, runs every test of
# every part (windows under xvfb-run) and stops what it started.
set -eu
cd "$(dirname "$0")/.."
mvn -B package
stubs/broker.sh start
java -DimqAddressList=mq://localhost:7676 -jar stubs/target/stubs-1.0.jar > stubs/target/server.log 2>&1 &
server=$!
trap 'kill $server; stubs/broker.sh stop' EXIT
for i in $(seq 30); do grep -q ready stubs/target/server.log && break; sleep 1; done
xvfb-run -a mvn -B verify -pl 001_zensalio,002_api -DimqAddressList=mq://localhost:7676
