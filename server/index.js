// PollsTap's local backend: Parse Server on PostgreSQL, with the app's cloud code.
// start.sh brings up the database first and then runs this file.
const fs = require('fs');
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const signInStandIn = require('./signin-standin');

const port = Number(process.env.PARSE_PORT || 1337);
const pgPort = process.env.PG_PORT || 5433;
const dataDir = path.join(__dirname, 'data');

// The files adapter keeps its files under ./files of the working directory.
fs.mkdirSync(dataDir, { recursive: true });
process.chdir(dataDir);

ParseServer.startApp({
  appId: process.env.PARSE_APP_ID || 'pollstap',
  masterKey: process.env.PARSE_MASTER_KEY || 'pollstap-local-master-key',
  databaseURI: process.env.DATABASE_URI || `postgres://postgres@127.0.0.1:${pgPort}/pollstap`,
  serverURL: `http://127.0.0.1:${port}/parse`,
  host: '127.0.0.1',
  port,
  mountPath: '/parse',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FSFilesAdapter(),
  allowClientClassCreation: true,
  // Users are public to read: the app lists other users (members, search, suggestions).
  enforcePrivateUsers: false,
  auth: { facebook: { module: signInStandIn }, google: { module: signInStandIn } },
}).catch((e) => {
  console.error(e);
  process.exit(1);
});
