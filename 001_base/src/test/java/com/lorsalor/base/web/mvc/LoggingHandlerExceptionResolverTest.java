package com.lorsalor.base.web.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lorsalor.base.LogRecorder;
import com.lorsalor.base.web.rest.http.exception.ResourceNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * Boots a minimal Spring MVC web context from the nested configuration, whose controller throws
 * ResourceNotFoundException on every call, and sends one request through MockMvc. The resolver is
 * expected to log that exception exactly once, with the exception attached to the record, while
 * the response still ends as 404 with reason "Resource not found".
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration
public class LoggingHandlerExceptionResolverTest {

    @Configuration
    @EnableWebMvc
    static class WebConfig {
        @Bean
        public ItemController itemController() {
            return new ItemController();
        }

        @Bean
        public LoggingHandlerExceptionResolver loggingHandlerExceptionResolver() {
            LoggingHandlerExceptionResolver resolver = new LoggingHandlerExceptionResolver();
            // A negative order puts this resolver ahead of those registered by @EnableWebMvc, so
            // it is consulted first.
            resolver.setOrder(-1);
            return resolver;
        }
    }

    @Controller
    static class ItemController {
        @RequestMapping("/items/missing")
        public String show() throws ResourceNotFoundException {
            // Every request to this path therefore goes through exception resolution.
            throw new ResourceNotFoundException("missing");
        }
    }

    @Autowired
    private WebApplicationContext context;

    @Test
    public void logsExceptionAndAnswersNotFound() throws Exception {
        MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
        // Listens on the JDK logger named after the resolver class, where exactly one record is
        // expected.
        LogRecorder recorder = new LogRecorder(LoggingHandlerExceptionResolver.class);
        try {
            mockMvc.perform(get("/items/missing"))
                .andExpect(status().isNotFound())
                .andExpect(status().reason("Resource not found"));
            assertEquals(1, recorder.records.size());
            // The record must carry the thrown exception itself, not only its message.
            assertTrue(recorder.records.get(0).getThrown() instanceof ResourceNotFoundException);
        } finally {
            recorder.close();
        }
    }
}
