#version 150

in vec3 Position;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform vec2 ScreenSize;
uniform float Phase;
uniform float Proximity;
uniform float Gust;
uniform vec2 Wind;
uniform float Time;

out vec2 screenUv;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    // The quad spans (0,0) to ScreenSize in GUI units, so this runs 0..1 at every GUI scale.
    screenUv = Position.xy / ScreenSize;
}
