#!/usr/bin/env bash
# Starts the backend and mail stand-ins on this machine, then launches the app's launcher screen
# under Robolectric, which prints each screen it reaches.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile
java stubs/backend/Backend.java &
backend=$!
java -Dgreenmail.setup.test.smtp -jar target/deps/greenmail-standalone.jar > target/greenmail.log 2>&1 &
mail=$!
trap 'kill $backend $mail' EXIT
sleep 3
mvn -B -q surefire:test -Dtest=Launch
