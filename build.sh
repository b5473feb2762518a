#!/usr/bin/env bash
# Builds all bundles and the product and runs all tests (headless and, under Xvfb, the UI tests).
# Installs the Debian packages it needs and fetches Maven 3.9 with the system Maven.
set -euo pipefail
cd "$(dirname "$0")"
if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq maven openjdk-17-jdk-headless xvfb xauth libgtk-3-0 libxtst6 \
    bzip2 gzip tar unzip ghostscript >/dev/null
fi
MVN_HOME=.mvn-dist/apache-maven-3.9.11
if [ ! -x "$MVN_HOME/bin/mvn" ]; then
  mkdir -p .mvn-dist
  (cd .mvn-dist && mvn -B -q dependency:copy -Dartifact=org.apache.maven:apache-maven:3.9.11:tar.gz:bin -DoutputDirectory=. \
    && tar xzf apache-maven-3.9.11-bin.tar.gz)
fi
xvfb-run -a "$MVN_HOME/bin/mvn" -B verify "$@"
