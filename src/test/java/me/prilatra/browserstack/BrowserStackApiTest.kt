/*
 * Exercises BrowserStackApi end to end against the in-memory stub: the fields seed project Shop,
 * whose build Nightly holds a running Checkout session with logs and a done Login session, plus
 * project Blog with a done Release build. start and stop run the server around each test, and test
 * runs a suspending block with the API as receiver.
 */
package me.prilatra.browserstack

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import stubs.BrowserStackStub
import kotlin.test.*

class BrowserStackApiTest {
    private val stub = BrowserStackStub("user", "key")
    private val shop = stub.addProject("Shop")
    private val nightly = stub.addBuild(shop, "Nightly", "running")
    // networklogs holds the /session.har resource, which the stub serves parsed as JSON; the other
    // logs are served as plain text.
    private val checkout = stub.addSession(nightly, "Checkout", "running", mapOf("logs" to "raw log", "consolelogs" to "console",
        "seleniumlogs" to "selenium", "appiumlogs" to "appium", "networklogs" to javaClass.getResource("/session.har")!!.readText()))
    private val login = stub.addSession(nightly, "Login", "done")
    // The redirect plugin sends each request to the stub's local port instead of the real host.
    private val api = BrowserStackApi.create("user", "key") { install(stub.redirect) }
    // Runs after the fields, so Blog follows Shop in the project list and Release follows Nightly.
    init { stub.addBuild(stub.addProject("Blog"), "Release", "done") }

    @BeforeTest fun start() = stub.start()
    @AfterTest fun stop() = stub.stop()

    private fun test(block: suspend BrowserStackApi.() -> Unit) = runBlocking { api.block() }

    @Test fun plan() = test {
        // Only Checkout is running; Login is done, so the count is 1.
        assertEquals(1, getPlanDetails().parallelSessionsRunning)
    }

    @Test fun browsers() = test {
        stub.addBrowser("ios", "17", "iphone", "iPhone 15")
        // A device makes the stub send real_mobile true; no browser version is sent, so it stays
        // null.
        assertEquals(Browser("ios", "17", "iphone", device = "iPhone 15", realMobile = true), getBrowsers().single())
    }

    @Test fun projects() = test {
        assertEquals(listOf("Shop", "Blog"), project.list().map { it.name })
        assertEquals(listOf("Nightly"), project.getProjectDetail(shop.id).project.builds!!.map { it.name })
        assertEquals(shop.badgeKey, project.getStatusBadge(shop.id))
    }

    @Test fun renameProject() = test {
        assertEquals("Store", project.updateProjectDetails(shop.id, UpdateNameRequest("Store")).name)
        assertEquals("Store", project.list().first().name)
    }

    @Test fun deleteProject() = test {
        assertEquals("ok", project.deleteProject(shop.id).status)
        assertEquals(listOf("Blog"), project.list().map { it.name })
    }

    @Test fun builds() = test {
        stub.addBuild(shop, "Hotfix", "done")
        // Builds are Nightly (running), Release (done) and Hotfix (done); the status filter leaves
        // Release and Hotfix, offset 1 drops Release and limit 1 keeps Hotfix.
        assertEquals(listOf("Hotfix"), build.list(limit = 1, offset = 1, status = Status.DONE).map { it.automationBuild.name })
    }

    @Test fun sessions() = test {
        assertEquals(listOf(login.id), session.list(nightly.id, status = Status.DONE).map { it.automationSession.hashedId })
        val details = session.getSessionDetails(checkout.id).automationSession
        assertEquals(listOf("Checkout", "running", "Nightly", "Shop"), listOf(details.name, details.status, details.buildName, details.projectName))
    }

    @Test fun textLogs() = test {
        assertEquals(listOf("raw log", "console", "selenium", "appium"), listOf(session.getSessionLogs(checkout.id),
            session.getConsoleLogs(checkout.id), session.getSeleniumLogs(checkout.id), session.getAppiumLogs(checkout.id)))
    }

    @Test fun networkLogs() = test {
        val entry = session.getNetworkLogs(checkout.id)!!.log.entries.single()
        assertEquals("https://shop.example/cart", entry.request.url)
        assertEquals(200, entry.response.status)
        assertEquals(3u, entry.cache.beforeRequest!!.hitCount)
    }

    @Test fun markSession() = test {
        val marked = session.setTestStatus(checkout.id, StatusRequest(Status.PASSED, "Order placed")).automationSession
        assertEquals("passed" to "Order placed", marked.status to marked.reason)
    }

    @Test fun renameSession() = test {
        assertEquals("Pay", session.setSessionName(checkout.id, UpdateNameRequest("Pay")).automationSession.name)
    }

    @Test fun deleteSession() = test {
        assertEquals("ok", session.deleteSession(login.id).status)
        assertEquals(listOf(checkout.id), session.list(nightly.id).map { it.automationSession.hashedId })
    }

    @Test fun deleteSessions() = test {
        // The stub counts matching ids before removing them, so the message says 2.
        assertEquals("Deleted 2 sessions", session.deleteSessions(listOf(checkout.id, login.id)).message)
        assertTrue(stub.sessions.isEmpty())
    }

    @Test fun callsWithoutTheRightCredentialsThrow() = runBlocking<Unit> {
        // The stub answers 401 with a plain-text body; the test requires only that the call
        // throws, not which exception.
        assertFails { BrowserStackApi.create("user", "wrong") { install(stub.redirect) }.getPlanDetails() }
        // The given client is used as is: it has no Auth, so the stand-in answers 401.
        val client = HttpClient { install(stub.redirect); install(ContentNegotiation) { json() } }
        assertFails { BrowserStackApi.create(client).getPlanDetails() }
    }

    @Test fun callersContentNegotiationKeepsLibraryJson() = runBlocking {
        // The stub's session JSON has a logs key that Session lacks, and plain Json rejects
        // unknown keys, so decoding succeeds only if the library's own Json settings win over the
        // caller's.
        val api = BrowserStackApi.create("user", "key") { install(stub.redirect); install(ContentNegotiation) { json(Json) } }
        assertEquals("Checkout", api.session.getSessionDetails(checkout.id).automationSession.name)
    }

    @Test fun logsAreNullWhenRequestFails() = test {
        // With the server stopped the requests cannot connect, and these log getters must return
        // null rather than throw.
        stub.stop()
        assertNull(session.getNetworkLogs(checkout.id))
        assertNull(session.getConsoleLogs(checkout.id))
    }

    @Test fun engineVariant() = runBlocking {
        val api = BrowserStackApi.create("user", "key", CIO) { install(stub.redirect); engine { requestTimeout = 5000 } }
        assertEquals(1, api.getPlanDetails().parallelSessionsRunning)
    }
}
