package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/** The MongoDB stand-in: mongo-java-server with its in-memory backend, on 127.0.0.1 at the port given. */
public class MongoStandin {
    public static void main(String[] args) throws InterruptedException {
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", Integer.parseInt(args[0]));
        System.out.println("MongoDB stand-in on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }
}
