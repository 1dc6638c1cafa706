#!/usr/bin/env bash
# Starts the app under Robolectric: App, then the launcher activity (or the activity that handles the
# URI given as the first argument), following each activity it starts. Screens go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
uri=${1:-}
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.uri="$uri"
