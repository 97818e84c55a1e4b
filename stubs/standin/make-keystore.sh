#!/bin/sh
# Stand-in for the app's API server and the cloud store (see api/ApiStandIn.java): makes
#   hosts           every host name the app's sources call, and the cloud store's (qiniu's zone
#                   query and upload hosts), mapped to 127.0.0.1, for -Djdk.net.hosts.file
#   standin.p12     the stand-in's self-signed certificate for those names, with its key (the server's)
#   truststore.p12  that certificate alone, for -Djavax.net.ssl.trustStore (password: standin)
# Run again when the app's sources name a new host.
set -e
cd "$(dirname "$0")"
SRC=../../src/main/java
{
	echo "# Stand-in hosts file (made by make-keystore.sh): the app's hosts and the cloud store's, on this machine."
	echo "# Outside pages the app only opens in a web view (WeChat articles, the ICP record query, the push channel) are not listed."
	{
		echo localhost
		grep -rhoE 'https?://[A-Za-z0-9.-]+' "$SRC" | sed -E 's#https?://##' \
			| grep -vE '^[0-9.]+$|weixin\.qq\.com$|miit\.gov\.cn$|aliyun\.com$'
		for h in uc.qbox.me rs.qiniuapi.com; do echo $h; done
		for z in "" -z1 -z2 -na0 -as0 -dg -fs -jjh -xs; do
			for d in qiniup.com qbox.me; do echo "up$z.$d"; echo "upload$z.$d"; done
		done
	} | tr 'A-Z' 'a-z' | sort -u | sed 's/^/127.0.0.1 /'
} > hosts
SAN=$(grep -v '^#' hosts | awk '{print "dns:" $2}' | paste -sd, -)
rm -f standin.p12 truststore.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
	-dname "CN=api stand-in" -ext "SAN=$SAN" \
	-keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore standin.p12 -storepass standin -rfc -file standin.pem
keytool -importcert -noprompt -alias standin -file standin.pem \
	-keystore truststore.p12 -storetype PKCS12 -storepass standin
rm -f standin.pem
