// Stand-in for the app's servers, for the tests and the start; not the real services.
// One HTTP server on a free port of 127.0.0.1 is both
// - the Firebase realtime database (the npm package firebase-server, over its WebSocket), and
// - the event site http://events.example/, reached as an HTTP proxy: its scripts
//   geteventdata.php and getspeakerdata.php, built from the same data, and the speakers' pictures.
// It starts from data.json and prints "port N" once it listens.
const FirebaseServer = require('firebase-server');
const fs = require('fs');
const http = require('http');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const scripts = {
    '/scripts/geteventdata.php': () => ({
        session: data.session.map((s) => ({
            ses_name: s.name, day: s.day, description: s.description, ses_order: s.order, period: s.period,
        })),
    }),
    '/scripts/getspeakerdata.php': () => ({
        speaker: data.speaker.map((s) => ({sp_name: s.name, job: s.job, cv: s.cv, image: s.image})),
    }),
};

const server = http.createServer((request, response) => {
    const url = new URL(request.url, 'http://events.example');
    const picture = path.join(__dirname, 'images', path.basename(url.pathname));
    if (scripts[url.pathname]) {
        response.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
        response.end(JSON.stringify(scripts[url.pathname]()));
    } else if (url.pathname.startsWith('/images/') && fs.existsSync(picture)) {
        response.writeHead(200, {'Content-Type': 'image/png'});
        fs.createReadStream(picture).pipe(response);
    } else {
        response.writeHead(404);
        response.end();
    }
});
server.listen(0, '127.0.0.1', () => {
    new FirebaseServer({server}, '127.0.0.1', data);
    console.log('port ' + server.address().port);
});
