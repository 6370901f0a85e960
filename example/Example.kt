// Runs the library against the stand-in in stubs/: lists a build and its sessions, then marks one passed.
import kotlinx.coroutines.runBlocking
import me.prilatra.browserstack.BrowserStackApi
import me.prilatra.browserstack.Status
import me.prilatra.browserstack.StatusRequest
import stubs.BrowserStackStub

/**
 * The server must be started before the first call; the finally block stops it even when a call
 * throws.
 */
fun main() = runBlocking {
    val stub = BrowserStackStub("demo-user", "demo-key")
    val build = stub.addBuild(stub.addProject("Web shop"), "Nightly 42", "running")
    stub.addSession(build, "Checkout", "running")
    stub.addSession(build, "Login", "done")
    stub.start()
    try {
        // Same credentials as the stub, and its redirect plugin sends every request to the stub's
        // local port.
        val api = BrowserStackApi.create("demo-user", "demo-key") { install(stub.redirect) }
        val builds = api.build.list()
        println("Builds: " + builds.map { it.automationBuild })
        // Nightly 42 is the only build, so this lists Checkout and Login.
        val sessions = api.session.list(builds.first().automationBuild.hashedId)
        sessions.forEach { println("Session: " + it.automationSession) }
        // Checkout comes first; the answer carries status passed and the reason.
        val marked = api.session.setTestStatus(sessions.first().automationSession.hashedId, StatusRequest(Status.PASSED, "Order placed"))
        println("Marked: " + marked.automationSession)
        api.close()
    } finally {
        stub.stop()
    }
}
