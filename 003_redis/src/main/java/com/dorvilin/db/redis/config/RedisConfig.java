/*
 * Binds the properties under com.dorvilin.redis and builds the Redis beans from them: a pooled
 * Lettuce connection factory, a RedisTemplate that stores values as JSON, a cache manager, and a
 * listener container that republishes key-expiry events. The connection factory picks cluster,
 * sentinel or standalone mode from which properties are set, in that order of priority, and
 * records the choice in evn. The template, cache manager and container each receive the same
 * connection factory bean. The container hands incoming messages to the executor built by
 * redisKeyExpireListenerExecutor.
 */
package com.dorvilin.db.redis.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.dorvilin.db.redis.em.RedisEvn;
import com.ysscale.framework.exception.SystemException;

import io.lettuce.core.cluster.ClusterClientOptions;
import io.lettuce.core.cluster.ClusterTopologyRefreshOptions;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.cache.RedisCacheWriter;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisNode;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisSentinelConfiguration;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.connection.lettuce.LettucePoolingClientConfiguration;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.KeyExpirationEventMessageListener;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Configuration
@Component
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.redis")
@Data
public class RedisConfig {
    private static final Logger log = LoggerFactory.getLogger(RedisConfig.class);
    /**
     * These four pool limits feed the commons-pool config in redisConnectionFactory; maxWait, in
     * milliseconds, is how long a caller blocks when all maxActive connections are in use.
     */
    private int maxActive = 30;
    private long maxWait = 10000L;
    private int maxIdle = 10;
    private int minIdle = 2;
    /**
     * In milliseconds; used as the Lettuce command timeout and also placed in the cluster property
     * map, while shoutdownTimeout sets the Lettuce shutdown timeout.
     */
    private long timeout = 10000L;
    private long shoutdownTimeout = 5000L;
    /**
     * Overwritten by redisConnectionFactory with the mode it chose, so any bound value does not
     * survive startup.
     */
    private RedisEvn evn;
    /**
     * Read as "ip:port" in standalone mode; it is also checked for blankness before the mode is
     * chosen, so it must stay non-blank in every mode.
     */
    private String host = "127.0.0.1:6379";
    /**
     * A non-blank master selects sentinel mode when clusterNodes is blank; nodes then lists the
     * sentinels as comma-separated host:port pairs.
     */
    private String master;
    private String nodes;
    private String password;
    /**
     * Applies in standalone and sentinel mode, and also picks the database whose expiry channel
     * the container subscribes to.
     */
    private int database = 0;
    /**
     * A non-blank value selects cluster mode ahead of any other setting.
     */
    private String clusterNodes;
    private int maxRedirects = 6;
    private String prefix;

    // 监听Redis数据失效
    private boolean listenInvalid = false;
    private boolean invalidLock = true;


    /**
     * Puts the settings under the spring.redis.cluster.* names that the PropertySource constructor
     * of RedisClusterConfiguration reads the node list and max-redirects from; the password is
     * then also set directly on the result.
     */
    private RedisClusterConfiguration getClusterConfiguration() {
        Map<String, Object> source = new HashMap();
        source.put("spring.redis.cluster.nodes", this.clusterNodes);
        source.put("spring.redis.cluster.password", this.password);
        source.put("spring.redis.cluster.timeout", this.timeout);
        source.put("spring.redis.cluster.max-redirects", this.maxRedirects);
        RedisClusterConfiguration configuration = new RedisClusterConfiguration(new MapPropertySource("RedisClusterConfiguration", source));
        configuration.setPassword(RedisPassword.of(password));
        return configuration;
    }

    private RedisSentinelConfiguration redisSentinelConfiguration(){
        RedisSentinelConfiguration configuration=new RedisSentinelConfiguration();
        String [] hosts=this.nodes.split(",");
        for (String host1:hosts){
            String []item=host1.split(":");
            configuration.addSentinel(new RedisNode(item[0],Integer.parseInt(item[1])));
        }
        configuration.setMaster(master);
        configuration.setDatabase(database);
        configuration.setPassword(RedisPassword.of(password));
        return configuration;
    }
    private RedisStandaloneConfiguration redisStandaloneConfiguration(){
        String []hostIp=host.split(":");
        RedisStandaloneConfiguration configuration=new RedisStandaloneConfiguration(hostIp[0], Integer.parseInt(hostIp[1]));
        configuration.setDatabase(database);
        configuration.setPassword(RedisPassword.of(password));
        return configuration;
    }


    @Bean
    public RedisConnectionFactory redisConnectionFactory() throws SystemException {
        // The check runs before the mode is chosen, so a blank host stops startup even when
        // cluster or sentinel settings are present.
        if (StringUtils.isBlank(host)){
            throw  new SystemException("Redis init fail...");
        }
        // The same pool limits apply whichever mode is chosen below.
        GenericObjectPoolConfig genericObjectPoolConfig=new GenericObjectPoolConfig();
        genericObjectPoolConfig.setMaxIdle(this.maxIdle);
        genericObjectPoolConfig.setMinIdle(this.minIdle);
        genericObjectPoolConfig.setMaxTotal(this.maxActive);
        genericObjectPoolConfig.setMaxWaitMillis(this.maxWait);

        // Kept as an unbuilt builder so the cluster branch can add client options before build()
        // is called.
        LettucePoolingClientConfiguration.LettucePoolingClientConfigurationBuilder lettucePoolingClientConfiguration = LettucePoolingClientConfiguration.builder().commandTimeout(Duration.ofMillis(timeout))
                .shutdownTimeout(Duration.ofMillis(shoutdownTimeout))
                .poolConfig(genericObjectPoolConfig);

        LettuceConnectionFactory connectionFactory=null;

        // The order of these checks sets priority: clusterNodes beats master, and standalone is
        // the fallback when neither is set.
        if (StringUtils.isNotBlank(clusterNodes)) {
            log.info("Redis 集群配置......");
            evn=RedisEvn.Cluster;
            // Adaptive triggers refresh the cluster topology on events such as redirects, at most
            // once per 30 seconds, while the periodic refresh runs every 10 seconds regardless.
            lettucePoolingClientConfiguration.clientOptions(ClusterClientOptions.builder().topologyRefreshOptions(ClusterTopologyRefreshOptions.builder()
                    .enableAllAdaptiveRefreshTriggers().adaptiveRefreshTriggersTimeout(Duration.ofSeconds(30))
                    // 动态刷新拓扑
                    .enablePeriodicRefresh(Duration.ofSeconds(10)).build()).build());
            connectionFactory=new LettuceConnectionFactory(getClusterConfiguration(), lettucePoolingClientConfiguration.build());
        } else if (StringUtils.isNotBlank(master)) {
            log.info("Redis 哨兵配置......");
            evn=RedisEvn.Sentinel;
            connectionFactory=new LettuceConnectionFactory(redisSentinelConfiguration(), lettucePoolingClientConfiguration.build());
        } else {
            log.info("Redis 单点配置......");
            evn=RedisEvn.Standalone;
            connectionFactory=new LettuceConnectionFactory(redisStandaloneConfiguration(), lettucePoolingClientConfiguration.build());
            }
        return connectionFactory;
    }

    @Bean
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {

        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<Object, Object>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);

        //@1.0 设置key的序列化方式为字符串
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        //@4.0 hash的key进行序列化
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        // RedisTemplate is an InitializingBean, so Spring calls afterPropertiesSet again once this
        // method returns; serializers still unset at that point get the JDK default, but the value
        // serializers set below are non-null by then and stay in force.
        redisTemplate.afterPropertiesSet();

        //@2.0 设置jackson序列化工具，用于将value序列化为json
        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);

        // 将对象序列化为json。配置objectMapper的对象
        ObjectMapper objectMapper = new ObjectMapper();

        // joda.time.DateTime
        SimpleModule simpleModule = new SimpleModule();
        // Registers a custom serializer and deserializer pair so Joda DateTime values round-trip
        // through JSON.
        simpleModule.addSerializer(DateTime.class, new JodaDateTimeJsonSerializer());
        simpleModule.addDeserializer(DateTime.class, new JodaDateTimeJsonDeserializer());
        // NON_FINAL default typing writes the class name into the JSON of non-final types, so a
        // value serialized through the Object-typed serializer reads back as its own class rather
        // than as a map.
        objectMapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        objectMapper.registerModule(simpleModule);

        jackson2JsonRedisSerializer.setObjectMapper(objectMapper);
        //@3.0 value的value进行序列化
        redisTemplate.setValueSerializer(jackson2JsonRedisSerializer);

        //@5.0 value的hashValue进行序列化
        redisTemplate.setHashValueSerializer(jackson2JsonRedisSerializer);

        return redisTemplate;
    }


    @Bean
    public RedisCacheManager redisCacheManager(RedisConnectionFactory redisConnectionFactory){
        // The non-locking writer writes cache entries without taking a cache lock key first.
        RedisCacheWriter redisCacheWriter = RedisCacheWriter.nonLockingRedisCacheWriter(redisConnectionFactory);

        // GenericJackson2JsonRedisSerializer also stores type information, and defaultCacheConfig
        // keeps its default entry lifetime and key prefixing; only value serialization changes.
        RedisSerializer<Object> serializer = new GenericJackson2JsonRedisSerializer();
        RedisSerializationContext.SerializationPair<Object> pair =
                RedisSerializationContext.SerializationPair.fromSerializer(serializer);

        RedisCacheConfiguration redisCacheConfiguration = RedisCacheConfiguration.defaultCacheConfig()
                .serializeValuesWith(pair);

        // Every cache the manager creates gets this one configuration.
        return new RedisCacheManager(redisCacheWriter, redisCacheConfiguration);

    }


    @Bean
  RedisMessageListenerContainer container(RedisConnectionFactory connectionFactory, ApplicationEventPublisher publisher) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(connectionFactory);
        // Inside a @Configuration class the call to redisKeyExpireListenerExecutor() returns the
        // singleton executor bean rather than a new pool.
        container.setTaskExecutor(redisKeyExpireListenerExecutor());
        // 监听所用库的key失效, 以 RedisKeyExpiredEvent 发布给应用
        KeyExpirationEventMessageListener expirationListener = new KeyExpirationEventMessageListener(container);
        expirationListener.setApplicationEventPublisher(publisher);
        // With database 0 the channel is "__keyevent@0__:expired", so expiries in other databases
        // are not received.
        container.addMessageListener(expirationListener, new PatternTopic("__keyevent@" + database + "__:expired"));

        return container;
     }

    @Bean("redisKeyExpireListenerExecutor")
    public ThreadPoolTaskExecutor redisKeyExpireListenerExecutor() {
        // Under ThreadPoolExecutor rules the first 8 tasks get core threads, later ones wait in
        // the 1000-slot queue, and threads 9 to 16 are only created once that queue is full.
        ThreadPoolTaskExecutor executor=new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(8);// 核心线程池大小
        executor.setMaxPoolSize(16);// 最大线程池大小
        executor.setKeepAliveSeconds(10);// 存活时间
        executor.setQueueCapacity(1000);// 线程池所使用的缓冲队列
        executor.setThreadNamePrefix("RedisKeyExpireListenerExecutor---pool");
        //当pool已经达到max size的时候，如何处理新任务
        // CallerRunsPolicy：不在新线程中执行任务，而是由调用者所在的线程来处理,同步执行
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // Builds the underlying pool now, so the executor can take tasks as soon as the container
        // receives it.
        executor.initialize();// 初始化
        return executor;
    }

}
